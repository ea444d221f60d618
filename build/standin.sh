#!/usr/bin/env bash
# Points the hosts that the app names at the stand-in server on this machine: a hosts file for
# -Djdk.net.hosts.file, and a certificate for those hosts that the test JVM trusts.
set -euo pipefail
address=${1:-127.0.0.1}
d=target/standin
mkdir -p "$d"
hosts=$(grep -v '^#' stubs/server/hosts | xargs)
echo "$address $hosts" > "$d/hosts.new"
echo "127.0.0.1 localhost" >> "$d/hosts.new"
if ! cmp -s "$d/hosts.new" "$d/hosts" || [ ! -f "$d/truststore.p12" ]; then
  mv "$d/hosts.new" "$d/hosts"
  rm -f "$d/keystore.p12" "$d/truststore.p12" "$d/standin.crt"
  san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
    -ext "SAN=${san%,}" -keystore "$d/keystore.p12" -storetype PKCS12 -storepass standin -keypass standin -noprompt
  keytool -exportcert -alias standin -keystore "$d/keystore.p12" -storepass standin -file "$d/standin.crt"
  keytool -importcert -alias standin -file "$d/standin.crt" -keystore "$d/truststore.p12" -storetype PKCS12 \
    -storepass standin -noprompt
else
  rm -f "$d/hosts.new"
fi
