#!/usr/bin/env bash
# Unpacks the AARs onto the class path and makes R and the resource table with Debian's aapt.
set -euo pipefail
T=target
mkdir -p $T/classes $T/generated-sources/r
for aar in $T/aars/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$aar")")
    [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "../../$d/classes.jar")
  fi
done
rm -rf $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA 2>/dev/null || true
res() { ls -d $T/aars/$1*/res; }
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res -S "$(res com.android.support.appcompat-v7)" -S "$(res in.srain.cube.cube-sdk)" \
  -S "$(res in.srain.cube.ultra-ptr)" -S "$(res com.ogaclejapan.smarttablayout.library)" \
  --extra-packages android.support.v7.appcompat:in.srain.cube:in.srain.cube.views.ptr:com.ogaclejapan.smarttablayout \
  -A src/main/assets -J $T/generated-sources/r -F $T/resources.ap_
