-- Stand-in for the chat server's history query (the app's HistoryIQ, namespace urn:xmpp:mam:tmp),
-- answered from mod_mam's archive. Request, to the user's own bare JID:
--   <iq type='get'><query xmlns='urn:xmpp:mam:tmp'><with>peer@domain</with>
--     <set xmlns='http://jabber.org/protocol/rsm'><max>20</max><before>archive id</before></set></query></iq>
-- (<before/> empty or missing: the newest; <after>id</after>: newer than id). Answer: each archived
-- message of the page, oldest first, as the original chat message (from, to, id, body) with
--   <history xmlns='urn:xmpp:mam:tmp' id='archive id' stamp='2026-01-02T03:04:05.000Z'/>
-- then the IQ result <query xmlns='urn:xmpp:mam:tmp'><with/><date/> and, only when more messages
-- remain beyond the page, <set xmlns='http://jabber.org/protocol/rsm'><first/><last/></set>.

local st = require "util.stanza";
local jid_bare = require "util.jid".bare;

module:depends("mam");
local archive = module:open_store("archive", "archive");

local xmlns = "urn:xmpp:mam:tmp";
local xmlns_rsm = "http://jabber.org/protocol/rsm";

local function stamp(when)
	local millis = math.floor((when % 1) * 1000);
	return os.date("!%Y-%m-%dT%H:%M:%S", math.floor(when)) .. string.format(".%03dZ", millis);
end

local function child_text(set, name)
	local text = set and set:get_child_text(name);
	if text == "" then return nil; end
	return text;
end

module:hook("iq-get/self/" .. xmlns .. ":query", function (event)
	local origin, stanza = event.origin, event.stanza;
	local query = stanza.tags[1];
	local with = query:get_child_text("with");
	local set = query:get_child("set", xmlns_rsm);
	local max = tonumber(child_text(set, "max")) or 20;
	local after = set and set:get_child("after");
	local reverse = after == nil;

	local data, err = archive:find(origin.username, {
		with = with and jid_bare(with);
		limit = max + 1;
		before = child_text(set, "before");
		after = child_text(set, "after");
		reverse = reverse;
	});
	if not data then
		origin.send(st.error_reply(stanza, "cancel", err == "item-not-found" and err or "internal-server-error"));
		return true;
	end

	local page = {};
	for id, item, when in data do
		page[#page + 1] = { id = id, item = item, when = when };
	end
	local more = #page > max;
	if more then
		page[#page] = nil;
	end
	if reverse then
		for i = 1, math.floor(#page / 2) do
			page[i], page[#page + 1 - i] = page[#page + 1 - i], page[i];
		end
	end

	for _, entry in ipairs(page) do
		local message = st.is_stanza(entry.item) and st.clone(entry.item) or st.deserialize(entry.item);
		message.attr.xmlns = "jabber:client";
		message:tag("history", { xmlns = xmlns, id = entry.id, stamp = stamp(entry.when) }):up();
		origin.send(message);
	end

	local reply = st.reply(stanza):tag("query", { xmlns = xmlns });
	if with then
		reply:text_tag("with", with);
	end
	if page[1] then
		reply:text_tag("date", stamp(page[1].when));
	end
	if more then
		reply:tag("set", { xmlns = xmlns_rsm })
			:text_tag("first", page[1].id)
			:text_tag("last", page[#page].id):up();
	end
	origin.send(reply);
	return true;
end);
