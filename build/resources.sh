#!/usr/bin/env bash
# The resource step (generate-sources): collects the sources to compile, unpacks the AARs,
# compiles res/ with Debian's aapt and pins res/ to the committed R classes (build/rpin.py).
set -euo pipefail
T="${1:-target}"
LIST="${2:-build/excluded.txt}"
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk

# 1. sources: src/main/java and stubs/, less the files build/excluded.txt lists
SRC="$T/generated-sources/src"
rm -rf "$SRC"; mkdir -p "$SRC"
grep -v '^\s*\(#\|$\)' "$LIST" | sed 's/\s*$//' > "$T/excluded.list" || true
for root in src/main/java stubs; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./||' | while read -r f; do
    if ! grep -qxF "$root/$f" "$T/excluded.list"; then
      mkdir -p "$SRC/$root/$(dirname "$f")"; cp "$root/$f" "$SRC/$root/$f"
    fi
  done
done

# stubs/ data files (the stand-in server's seed) go on the class path
if [ -d stubs ]; then
  (cd stubs && find . -type f ! -name '*.java' ! -name '*.kt' ! -name '*.md') | while read -r f; do
    mkdir -p "$T/classes/$(dirname "$f")"; cp "stubs/$f" "$T/classes/$f"
  done
fi

# 2. AARs: classes to the class path, res/ and manifests kept for aapt
AAR="$T/aar"; rm -rf "$AAR"; mkdir -p "$AAR" "$T/classes" "$T/test-classes"
PKGS=(); RES=()
for scope in main test; do
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  for a in "$T/aars/$scope"/*.aar; do
    [ -f "$a" ] || continue
    n="$AAR/$(basename "$a" .aar)"; mkdir -p "$n"; unzip -q -o "$a" -d "$n"
    if [ -f "$n/classes.jar" ]; then unzip -q -o "$n/classes.jar" -d "$dest" || true; fi
    for j in "$n"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest" || true; fi; done
    if [ "$scope" = main ] && [ -d "$n/res" ] && [ -n "$(ls -A "$n/res")" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && PKGS+=("$p")
      find "$n/res" -path '*values*' -name '*.xml' -exec sed -i -E \
        -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
        -e 's|<attr name="android:lStar"\s*/>||g' {} +
      RES+=(-S "$n/res")
    fi
  done
done

# 3. res/: the committed R values pinned in public.xml, then aapt
GEN="$T/android"; rm -rf "$GEN" "$T/generated-sources/aapt"; mkdir -p "$GEN/assets" "$T/generated-sources/aapt"
[ -d src/main/assets ] && cp -r src/main/assets/. "$GEN/assets/"
python3 build/rpin.py pin src/main/res "$GEN/res"
cp src/main/AndroidManifest.xml "$GEN/AndroidManifest.xml"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -v '^com\.milavo\.az$' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  -S "$GEN/res" "${RES[@]}" -A "$GEN/assets" \
  --extra-packages "$EXTRA" -J "$T/generated-sources/aapt" -F "$GEN/resources.ap_" 2>&1 \
  | grep -v 'Invalid ID 0x00000000' || true
[ -f "$GEN/resources.ap_" ] || { echo "aapt failed"; exit 1; }

# 4. anim and attr swapped back to the committed type ids; lStar back into R.styleable.ColorStateListItem; committed R checked; aapt's app R dropped
python3 build/rpin.py swap "$GEN/resources.ap_" "$T/generated-sources/aapt"
python3 build/rpin.py check "$T/generated-sources/aapt"
rm -f "$T/generated-sources/aapt/com/milavo/az/R.java" "$T/generated-sources/aapt/com/lormevio/qygf/R.java"
