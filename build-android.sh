#!/usr/bin/env bash
# Run by Maven at generate-sources (see pom.xml). Puts the classes of the AARs that Maven copied
# to target/aars on the class path (unpacked into target/classes, test-only ones into
# target/test-classes), runs Debian's aapt over the app's and the AARs' resources to make R and
# target/resources.ap_, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res_args=() packages=()
for aar in "$t"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  out="$t/classes"
  [ -f "$t/aars/main/$name.aar" ] || out="$t/test-classes"
  dir="$t/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  # The old support libraries give classes only; their resources clash with androidx's.
  case "$name" in support-compat-*|support-core-ui-*) continue ;; esac
  [ "$out" = "$t/classes" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 does not read three newer forms: <id name=.../>, format= on android: attrs
    # inside styleables, and @id/ references to ids declared nowhere else.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res \
  "${res_args[@]}" -I "$framework" -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.melnedor.theoasis
PROPS
