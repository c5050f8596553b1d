-- Stand-in for the chat server's login check: a user logs in (SASL PLAIN) with the fleet user id
-- as user name and the access token that the fleet stand-in issued as password. Each login asks
-- the fleet stand-in: GET <fleet_check_url>?user=<user id>&token=<token>; 200 = valid, else not.
-- Every user name is taken to exist, since the fleet owns the users.

local new_sasl = require "util.sasl".new;
local http = require "net.http";
local async = require "util.async";
local urlencode = require "util.http".urlencode;

local check_url = module:get_option_string("fleet_check_url", "http://127.0.0.1:8089/chat/check");

local provider = {};

function provider.test_password(username, password)
	local wait, done = async.waiter();
	local status;
	http.request(check_url .. "?user=" .. urlencode(username) .. "&token=" .. urlencode(password), nil,
		function (_, code)
			status = code;
			done();
		end);
	wait();
	module:log("debug", "Token check for %s: %s", username, tostring(status));
	return status == 200;
end

function provider.user_exists(username)
	return true;
end

function provider.users()
	return function () return nil; end;
end

function provider.set_password()
	return nil, "Passwords are the fleet's access tokens";
end

function provider.create_user()
	return nil, "Users are the fleet's users";
end

function provider.delete_user()
	return nil, "Users are the fleet's users";
end

function provider.get_sasl_handler()
	return new_sasl(module.host, {
		plain_test = function (_, username, password)
			return provider.test_password(username, password), true;
		end;
	});
end

module:provides("auth", provider);
