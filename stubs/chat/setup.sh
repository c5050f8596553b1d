#!/bin/bash
# Stand-in for the app's chat server: installs Debian's prosody if missing, points the chat
# domains that VZTChatService names (and their conference.<domain>) at this machine in
# /etc/hosts, makes a certificate for them that the JVM trusts, and starts prosody with
# prosody.cfg.lua beside this script (port 5222, log in /var/lib/prosody-chat-stub/). Run as root;
# running it again changes nothing and leaves a running prosody as it is.
set -e
here=$(cd "$(dirname "$0")" && pwd)
run=/var/lib/prosody-chat-stub
domains=(chat.messaging.example chat-stage.messaging.example chat-nightly.messaging.example)

if ! command -v prosody >/dev/null; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q prosody
  service prosody stop >/dev/null 2>&1 || true
fi

for d in "${domains[@]}"; do
  for h in "$d" "conference.$d"; do
    awk -v h="$h" '$1 == "127.0.0.1" { for (i = 2; i <= NF; i++) if ($i == h) f = 1 } END { exit !f }' /etc/hosts \
      || echo "127.0.0.1 $h" >> /etc/hosts
  done
done

mkdir -p "$run/data"
if [ ! -f "$run/chat.crt" ]; then
  san=""
  for d in "${domains[@]}"; do san="$san,DNS:$d,DNS:conference.$d"; done
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=${domains[0]}" \
    -addext "subjectAltName=${san#,}" -keyout "$run/chat.key" -out "$run/chat.crt" 2>/dev/null
fi

keytool=$(dirname "$(readlink -f "$(command -v java)")")/keytool
if ! "$keytool" -list -cacerts -storepass changeit -alias chat-stub >/dev/null 2>&1; then
  "$keytool" -importcert -cacerts -storepass changeit -noprompt -alias chat-stub -file "$run/chat.crt" >/dev/null
fi

if [ -f "$run/prosody.pid" ] && kill -0 "$(cat "$run/prosody.pid")" 2>/dev/null; then
  echo "chat stand-in: prosody already running"
  exit 0
fi
setsid prosody --config "$here/prosody.cfg.lua" </dev/null >>"$run/prosody.out" 2>&1 &
for i in $(seq 50); do
  if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
    echo "chat stand-in: prosody listening on 5222"
    exit 0
  fi
  sleep 0.2
done
echo "chat stand-in: prosody did not start, see $run/prosody.log and $run/prosody.out" >&2
exit 1
