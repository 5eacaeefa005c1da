#!/usr/bin/env bash
# Usage: android-resources.sh BASEDIR BUILDDIR APP_PACKAGE FRAMEWORK_APK "PKG PKG..."(R classes kept as sources)
set -euo pipefail
base=$1 out=$2 app=$3 framework=$4 committed=" ${5:-} "
aar=$out/aar gen=$out/generated-sources/r classes=$out/classes testclasses=$out/test-classes
rm -rf "$aar" "$gen"; mkdir -p "$aar" "$gen" "$classes" "$testclasses/com/android/tools"
unpack() {  # $1 = .aar file, $2 = where its jars go, $3 = folder prefix; prints the unpacked folder
  local d=$aar/${3:-}$(basename "$1" .aar)
  unzip -q -o "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi; done
  if [ -d "$d/res" ]; then   # forms that aapt v1 rejects
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  echo "$d"
}
res=(-S "$base/src/main/res") extra=(); declare -A symbols
for f in "$out"/aar-files/*.aar; do
  d=$(unpack "$f" "$classes")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [[ "$committed" != *" $pkg "* ]]; then extra+=("$pkg"); symbols[$pkg]=$d/R.txt; fi
done
for f in "$out"/test-aar-files/*.aar; do   # test-only AARs (androidx.test:monitor): classes only
  [ -e "$out/aar-files/$(basename "$f")" ] || unpack "$f" "$testclasses" >/dev/null
done
for f in "$out"/support-aar-files/*.aar; do   # old support classes Glide 3 names: classes only, no res
  [ -e "$f" ] && unpack "$f" "$classes" support- >/dev/null
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res[@]}" "${assets[@]}" -J "$gen" --output-text-symbols "$out" -F "$out/resources.ap_"
for p in "${extra[@]}"; do   # library R classes: only the symbols each library's R.txt lists
  d=$gen/${p//.//}; mkdir -p "$d"
  awk -v pkg="$p" -f "$base/build/r-from-symbols.awk" "${symbols[$p]}" "$out/R.txt" > "$d/R.java"
done
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$app
PROPS
[ -d "$base/src/main/assets" ] && echo "android_merged_assets=$base/src/main/assets" >> "$testclasses/com/android/tools/test_config.properties"
rm -rf "$out/aar-files" "$out/test-aar-files" "$out/support-aar-files"   # copied afresh each build: no stale versions
echo "aapt: $(( ${#res[@]} / 2 )) res folders, R for $app + ${#extra[@]} library packages"
