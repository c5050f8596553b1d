-- Stand-in for the app's chat server (XMPP): configuration of Debian's prosody for the chat
-- domains that VZTChatService names, with MUC at conference.<domain>, private storage (bookmarks,
-- unseen counts), the message archive (mod_mam) and the app's history query (mod_mam_tmp). A user
-- logs in with the fleet user id and the access token that the fleet stand-in issued
-- (mod_auth_fleet_token). setup.sh makes the certificate and starts prosody with this file.

local stub_dir = debug.getinfo(1, "S").source:match("^@(.*)/[^/]*$")
local run_dir = "/var/lib/prosody-chat-stub"

run_as_root = true
plugin_paths = { stub_dir .. "/modules" }
data_path = run_dir .. "/data"
pidfile = run_dir .. "/prosody.pid"
log = { info = run_dir .. "/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }

modules_enabled = {
    "roster"; "saslauth"; "tls"; "disco"; "private"; "ping"; "posix";
    "mam"; "mam_tmp";
}
modules_disabled = { "s2s" }

c2s_require_encryption = true
certificates = run_dir
ssl = {
    certificate = run_dir .. "/chat.crt";
    key = run_dir .. "/chat.key";
}

authentication = "fleet_token"
fleet_check_url = "http://127.0.0.1:8089/chat/check"

storage = "internal"
default_archive_policy = true
archive_expires_after = "never"

VirtualHost "chat.messaging.example"
VirtualHost "chat-stage.messaging.example"
VirtualHost "chat-nightly.messaging.example"

Component "conference.chat.messaging.example" "muc"
Component "conference.chat-stage.messaging.example" "muc"
Component "conference.chat-nightly.messaging.example" "muc"
