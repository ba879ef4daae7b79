#!/usr/bin/env bash
# Makes R for the app's package, every R package that the code imports and each AAR's package, and target/resources.ap_ for Robolectric.
set -e
bash build/fixres.sh
S=""; P="com.obdatix:com.obdatix.common:com.obdatix.customer.jobs:com.obdatix.customer.login:com.obdatix.customer.me:com.obdatix.mobile.qtsui:com.obdatix.component:com.obdatix.web.offline.webview:com.quanovan.qtracker:com.selbevan.qpermission:com.kc.openset:com.sdk.zqluisdk"
for d in target/aar/*/; do
  [ -d "$d/res" ] || continue
  S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r --extra-packages "$P" -F target/resources.ap_
