#!/bin/bash
# Environment of the stub server, the stand-in for the app's back end (stubs/server, test only):
# "$T/hosts" resolves every host the app builds for company codes demo and democorp, and the app store's host
# of MainActivity's version check, to 127.0.0.1 (the names come from the app's own code), and
# "$T/stub-server.jks" holds a self-signed certificate for them, used by the server as its key store
# and by the app's JVM as its trust store. Idempotent.
set -euo pipefail
cd "$(dirname "$0")/.."
src=src/main/java/com/cyretro/crm
code=demo
T=${1:-target}
ip=${2:-127.0.0.1}
domain=$(sed -n 's/.*String DOMAIN *= *"\([^"]*\)".*/\1/p' $src/common/CRMConstant.java)
api=$(sed -n 's|.*BASE_URL *= *"https://\([^/"]*\).*|\1|p' $src/networking/api/MISAService.java)
order=$(sed -n 's|.*"https://" *+ *companyCode *+ *"\(\.[^/"]*\)/.*|\1|p' $src/services/OrderServices.java | head -1)
store=$(sed -n 's|.*"http://\([^/"]*\)/store/apps/details.*|\1|p' $src/main/MainActivity.java | head -1)
[ -n "$domain" ] && [ -n "$api" ] && [ -n "$order" ] && [ -n "$store" ] || { echo "stub-env: host constants not found" >&2; exit 1; }
hosts="$code.$domain $api $code$order democorp.$domain democorp$order $store localhost $(hostname)"
mkdir -p "$T"
line="$ip $hosts"
if [ -f "$T/stub-server.jks" ] && [ "$(cat "$T/hosts" 2>/dev/null)" = "$line" ]; then exit 0; fi
rm -f "$T/stub-server.jks"
san=$(printf 'dns:%s,' $hosts)ip:$ip
keytool -genkeypair -alias crmstub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=$code.$domain" -ext "SAN=$san" \
	-storetype JKS -keystore "$T/stub-server.jks" -storepass changeit -keypass changeit 2>/dev/null
echo "$line" > "$T/hosts"
