#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): puts the classes of every AAR on the class paths
# (main AARs into target/classes, test-only ones into target/test-classes), then links the app's
# res/ with each AAR's res/ through Debian's aapt into R.java and the resource package.
# Usage: tools/android-res.sh TARGET_DIR
set -euo pipefail
cd "$(dirname "$0")/.."
T=$1
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/assets"
res=()
packages=()
for scope in main test; do
  dest=$T/classes
  [ "$scope" = test ] && dest=$T/test-classes
  for aar in "$T"/aar/"$scope"/*/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    # a test-scope AAR that main has already is unpacked once, with main
    if [ "$scope" = test ] && compgen -G "$T/aar/main/*/$name.aar" > /dev/null; then continue; fi
    x=$T/aar-x/$name
    unzip -q -o "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' &> /dev/null
    done
    if [ "$scope" = main ]; then
      [ -d "$x/res" ] && res+=(-S "$x/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
