-- The app's XMPP chat server on this machine: Debian's prosody, reached by the app at localhost:5222
-- (Environment's "galrolix.xmpp.host" and "galrolix.xmpp.domain"). start-prosody.sh writes the
-- self-signed certificate and starts it; the replacement REST server adds the accounts with
-- prosodyctl. Everything it writes goes to /tmp/crossover-xmpp.

pidfile = "/tmp/crossover-xmpp/prosody.pid"
data_path = "/tmp/crossover-xmpp/data"
log = { info = "/tmp/crossover-xmpp/prosody.log" }
-- localhost.crt and localhost.key, written by start-prosody.sh
certificates = "/tmp/crossover-xmpp"
-- Started by root on this machine (prosodyctl too, from the REST server's process).
run_as_root = true

-- Clients only, on the loopback interface.
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster"; "saslauth"; "tls"; "disco"; "ping"; "posix" }
modules_disabled = { "s2s" }

-- The app requires TLS and then logs in with SASL PLAIN, which prosody offers over TLS.
c2s_require_encryption = true

VirtualHost "localhost"
