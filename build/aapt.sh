#!/bin/bash
# Compile src/main/res + every unpacked AAR's res/ into a resource apk and generate R.java.
# usage: aapt.sh <basedir> [<build directory>]
set -euo pipefail
B=${1:-.}
T=${2:-$B/target}
FW=/usr/share/android-framework-res/framework-res.apk
# packages whose R must NOT be generated (the app ships its own R for them)
SKIP_PKGS=" androidx.recyclerview "
OWN_PKGS="com.obvizo.article:com.obvizo.base:com.obvizo.hp"
# unpack each AAR into target/aar/<name>/ and its classes into target/classes
C=$T/classes
mkdir -p "$T/aar" "$C"
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$C" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
  fi
done
# aapt v1 compatibility rewrites of library values: <id name=/> (aapt2-only short form) and
# format= on android: attrs inside declare-styleable ("already defined")
for v in "$T"/aar/*/res/values*/*.xml; do
  [ -f "$v" ] || continue
  if grep -qE '<id name=|<attr format="[^"]*" name="android:|<attr name="android:[^"]*" format=' "$v"; then
    sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$v"
  fi
done
# test-only AARs (e.g. androidx.test:monitor from robolectric): classes only, into target/test-classes
TC=$T/test-classes
mkdir -p "$TC"
for f in "$T"/aar-files-test/*.aar; do
  [ -f "$f" ] || continue
  n=$(basename "$f")
  [ -f "$T/aar-files/$n" ] && continue
  tmp=$T/aar-test/${n%.aar}
  if [ ! -d "$tmp" ]; then
    mkdir -p "$tmp" && (cd "$tmp" && jar xf "$f")
    for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$TC" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
  fi
done
# aapt v1 needs an id declared before a plain @id/ reference: make every library layout/xml use @+id/
for x in "$T"/aar/*/res/layout*/*.xml "$T"/aar/*/res/xml*/*.xml; do
  [ -f "$x" ] || continue
  grep -q '"@id/' "$x" && sed -i 's#"@id/#"@+id/#g' "$x"
done
args=()
pkgs=()
for d in "$T"/aar/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    args+=(-S "$d/res")
    if [ -n "$pkg" ] && [[ "$SKIP_PKGS" != *" $pkg "* ]]; then pkgs+=("$pkg"); fi
  fi
done
extra=$(IFS=:; echo "${pkgs[*]:-}")
extra=${extra:+$extra:}$OWN_PKGS
mkdir -p "$T/generated-sources/r" "$T/aapt"
echo "aapt: ${#pkgs[@]} library packages: $extra"
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -I "$FW" \
  -S "$B/src/main/res" "${args[@]}" \
  -A "$B/src/main/assets" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/aapt/resources.ap_"
# Robolectric binary-resources wiring
mkdir -p "$T/test-config/com/android/tools"
cat > "$T/test-config/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/aapt/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=com.obvizo.jandroid
P
