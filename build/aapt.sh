#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.  Usage: aapt.sh <basedir> <builddir>
#  1. unpacks every AAR that maven-dependency-plugin copied to <builddir>/aar-files/{main,test}
#     into <builddir>/aar/<name>/ and <builddir>/aar-test/<name>/ (antrun later unzips their
#     classes.jar into target/classes and target/test-classes);
#  2. runs aapt (v1) over the app's res/ + every library res/, writing R.java for
#     com.mivorio.dev224097.app281539 and for each library package that has resources (non-empty R.txt),
#     and the resource APK (with assets/) that Robolectric loads.
set -euo pipefail
BASE="$1"; BUILD="$2"
AAPT="${AAPT:-aapt}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
GEN="$BUILD/generated-sources/r"
APK="$BUILD/app-resources.ap_"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # <dir with .aar files> <destination root>
  local src="$1" dest="$2" aar name
  mkdir -p "$dest"
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    if [ ! -d "$dest/$name" ] || [ "$aar" -nt "$dest/$name" ]; then
      rm -rf "$dest/$name"; mkdir -p "$dest/$name"
      (cd "$dest/$name" && jar xf "$aar")
    fi
  done
}
unpack "$BUILD/aar-files/main" "$BUILD/aar"
unpack "$BUILD/aar-files/test" "$BUILD/aar-test"

res_args=(-S "$BASE/src/main/res")   # first -S wins over the library ones
pkgs=()
for dir in "$BUILD"/aar/*/; do
  dir="${dir%/}"
  if [ -s "$dir/R.txt" ]; then      # the library's code references its own R class
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN" "$APK"; mkdir -p "$GEN"
cmd=("$AAPT" package -f -m --auto-add-overlay
  -M "$BASE/src/main/AndroidManifest.xml"
  -I "$FRAMEWORK_RES"
  "${res_args[@]}"
  -A "$BASE/src/main/assets"
  -J "$GEN"
  --extra-packages "$extra"
  -F "$APK")
printf '%q ' "${cmd[@]}" > "$BUILD/aapt-command.txt"; echo >> "$BUILD/aapt-command.txt"
"${cmd[@]}" || { echo "aapt failed: $(cat "$BUILD/aapt-command.txt")" >&2; exit 1; }

# AssetManager.openFd() only works on entries stored uncompressed; aapt v1 stores .jpg/.png/... as-is by default
if "$AAPT" list -v "$APK" | awk '$NF ~ /^assets\/.*\.(jpg|jpeg)$/ && $2 != "Stored" {bad=1} END {exit !bad}'; then
  echo "a JPEG under assets/ got compressed in $APK" >&2; exit 1
fi
