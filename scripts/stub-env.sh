#!/bin/bash
# Environment of the stub server, the stand-in for the app's back end (stubs/server, test only):
# target/hosts resolves every host the app builds for company code demo to 127.0.0.1 (the names come
# from the app's own constants), and target/stub-server.jks holds a self-signed certificate for them,
# used by the server as its key store and by the app's JVM as its trust store. Idempotent.
set -euo pipefail
cd "$(dirname "$0")/.."
src=src/main/java/com/cyretro/crm
code=demo
domain=$(sed -n 's/.*String DOMAIN *= *"\([^"]*\)".*/\1/p' $src/common/CRMConstant.java)
api=$(sed -n 's|.*BASE_URL *= *"https://\([^/"]*\).*|\1|p' $src/networking/api/MISAService.java)
order=$(sed -n 's|.*"https://" *+ *companyCode *+ *"\(\.[^/"]*\)/.*|\1|p' $src/services/OrderServices.java | head -1)
[ -n "$domain" ] && [ -n "$api" ] && [ -n "$order" ] || { echo "stub-env: host constants not found" >&2; exit 1; }
hosts="$code.$domain $api $code$order localhost $(hostname)"
mkdir -p target
line="127.0.0.1 $hosts"
if [ -f target/stub-server.jks ] && [ "$(cat target/hosts 2>/dev/null)" = "$line" ]; then exit 0; fi
rm -f target/stub-server.jks
san=$(printf 'dns:%s,' $hosts)ip:127.0.0.1
keytool -genkeypair -alias crmstub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=$code.$domain" -ext "SAN=$san" \
	-storetype JKS -keystore target/stub-server.jks -storepass changeit -keypass changeit 2>/dev/null
echo "$line" > target/hosts
