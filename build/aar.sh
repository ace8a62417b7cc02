#!/usr/bin/env bash
# Run by the build in generate-sources: unpacks the AARs that Maven copied to target/aar/{main,test}
# (their classes into the class folders, which are on every class path), then compiles the app's
# resources with every library's res/ through Debian's aapt, making R for each package and the
# resource package Robolectric loads.
set -euo pipefail
T=target
rm -rf $T/aar/x $T/generated-sources/aapt
mkdir -p $T/aar/x $T/generated-sources/aapt $T/classes $T/test-classes/com/android/tools
res_args=() packages=()
for aar in $T/aar/main/*.aar $T/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  x=$T/aar/x/$name
  [ -d "$x" ] && continue
  case "$aar" in */main/*) classes=$T/classes ;; *) classes=$T/test-classes ;; esac
  mkdir -p "$x" && unzip -qo "$aar" -d "$x"
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  [ "$classes" = $T/classes ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    # aapt v1 knows neither API 30+ qualifiers nor these newer spellings
    find "$x/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$x/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
    res_args+=(-S "$x/res")
  fi
done
extra=$(printf '%s:' "${packages[@]}")com.quabetix.designwizards
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
  -J $T/generated-sources/aapt --extra-packages "$extra" -F $T/designwizards.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/designwizards.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.srt.ui
PROPS
