#!/usr/bin/env bash
# Starts the Dropbox API stand-in (DropboxStub.java) in the background on https://localhost
# (port 443, so as root), where settings.properties' dropboxHost points the library.
# Its key pair is made here with keytool; run/truststore.jks (password changeit) is the trust
# store for the client, which the tests pass as javax.net.ssl.trustStore.
# The access token it accepts: $DROPBOX_STUB_TOKEN, by default stub-token.
set -euo pipefail
cd "$(dirname "$0")"
./stop.sh
rm -rf run && mkdir run
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 30 -dname CN=localhost \
	-ext SAN=dns:localhost -storetype PKCS12 -keystore run/keystore.p12 -storepass changeit
keytool -exportcert -alias stub -keystore run/keystore.p12 -storepass changeit -rfc -file run/stub.crt
keytool -importcert -noprompt -alias stub -file run/stub.crt -storetype JKS \
	-keystore run/truststore.jks -storepass changeit
nohup java DropboxStub.java 443 "${DROPBOX_STUB_TOKEN:-stub-token}" run/keystore.p12 changeit \
	> run/stub.log 2>&1 &
echo $! > run/pid
for i in $(seq 1 60); do
	grep -q listening run/stub.log && exit 0
	kill -0 "$(cat run/pid)" 2>/dev/null || break
	sleep 0.5
done
cat run/stub.log
exit 1
