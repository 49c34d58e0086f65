#!/bin/sh
# Makes what the back-end stand-in (stubs/backend) needs, from /work/main after R is made:
# target/backend/hosts maps every .example host that the code names to 127.0.0.1 (read through
# -Djdk.net.hosts.file), server.p12 holds a key pair whose self-signed certificate names all of
# them, and trust.p12 trusts that certificate (-Djavax.net.ssl.trustStore).
set -e
D=target/backend
PW=${BACKEND_PASSWORD:-changeit}
mkdir -p $D
HOSTS=$(grep -rhoE 'https?://[a-z0-9.-]+\.example' src/main/java | sed 's#.*//##' | sort -u)
for h in $HOSTS; do echo "127.0.0.1 $h"; done > $D/hosts
SAN="dns:localhost,ip:127.0.0.1"
for h in $HOSTS; do SAN="$SAN,dns:$h"; done
if [ ! -f $D/server.p12 ] || [ "$(cat $D/san 2>/dev/null)" != "$SAN" ]; then
    rm -f $D/server.p12 $D/trust.p12 $D/server.crt
    keytool -genkeypair -noprompt -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" \
        -ext "SAN=$SAN" -storetype PKCS12 -keystore $D/server.p12 -storepass "$PW" -keypass "$PW"
    keytool -exportcert -alias backend -keystore $D/server.p12 -storepass "$PW" -file $D/server.crt
    keytool -importcert -noprompt -alias backend -file $D/server.crt -storetype PKCS12 -keystore $D/trust.p12 -storepass "$PW"
    echo "$SAN" > $D/san
fi
