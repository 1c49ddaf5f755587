#!/usr/bin/env bash
# Starts the app's XMPP chat server (Debian's prosody, `apt-get install -y prosody`) with the
# configuration beside this script, on localhost:5222; run as root. Writes a self-signed
# certificate for "localhost" and a trust store holding it (/tmp/crossover-xmpp/truststore.p12,
# password "changeit") that a JVM client is given with -Djavax.net.ssl.trustStore. Starting again
# restarts the server; the accounts are kept.
set -euo pipefail
cfg="$(cd "$(dirname "$0")" && pwd)/prosody.cfg.lua"
dir=/tmp/crossover-xmpp
mkdir -p "$dir/data"
# the server started here before, if it still runs; and Debian's own service, if its package started it
pid=$(cat "$dir/prosody.pid" 2>/dev/null || true)
if [ -n "$pid" ] && grep -qs prosody.cfg.lua "/proc/$pid/cmdline" && kill "$pid"; then
	while kill -0 "$pid" 2>/dev/null; do sleep 0.2; done
fi
service prosody stop >/dev/null 2>&1 || true
if [ ! -f "$dir/localhost.crt" ]; then
	openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=localhost \
		-addext subjectAltName=DNS:localhost -keyout "$dir/localhost.key" -out "$dir/localhost.crt" 2>/dev/null
	rm -f "$dir/truststore.p12"
	keytool -importcert -noprompt -alias localhost -file "$dir/localhost.crt" \
		-keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null
fi
prosody --config "$cfg" -D >/dev/null 2>&1
for i in $(seq 50); do
	(exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && exit 0
	sleep 0.2
done
echo "prosody did not start, see $dir/prosody.log" >&2
exit 1
