#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths and makes the R classes with aapt 1.
# Usage: build/aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1; framework=$2
app=com.braritor.cleanmaster
# packages whose R the code names: they get the app's own ids
own_extra=app.ad.nativeview.style
un=$target/aar/unpacked; gen=$target/generated-sources/r
rm -rf "$un" "$gen"; mkdir -p "$un" "$gen" "$target/classes" "$target/test-classes"
res_args=(); extra=$own_extra
for aar in "$target"/aar/all/*.aar; do
  name=$(basename "$aar" .aar); dir=$un/$name
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  if [ -f "$target/aar/main/$name.aar" ]; then out=$target/classes; else out=$target/test-classes; fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
  [ -f "$target/aar/main/$name.aar" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 takes no <id name="x"/> in values
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && extra=$extra:$pkg
done
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets --extra-packages "$extra" -I "$framework" -F "$target/app.ap_"
mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$(cd "$target" && pwd)/app.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
