#!/usr/bin/env bash
# Unpacks the AARs' classes and resources, then runs aapt: target/app.ap_ and R.java for the app and every library package.
# Also builds the JNI stand-ins of stubs/native into target/native.
set -euo pipefail
base=$1 target=$2
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  echo "aapt.sh: run: apt-get install -y aapt android-framework-res unzip" >&2; exit 1
fi
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
        else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi; }
unpack() { # <dir with *.aar> <class output dir>
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    if [ ! -f "$aar" ]; then continue; fi
    d=${aar%.aar}; rm -rf "$d"; unz "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unz "$j" "$2"; fi
    done
  done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"
res=() assets=() pkgs=(org.litepal androidx.browser com.weltetec.resutil)
if [ -d "$base/src/main/assets" ]; then assets+=(-A "$base/src/main/assets"); fi
for d in "$target"/aar/main/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then assets+=(-A "$d/assets"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
# aapt v1 rejects two aapt2-isms in AndroidX values files (same meaning after rewrite)
find "$target/aar/main" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
gen=$target/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$fw" -J "$gen" -F "$target/app.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}" | sed 's/::*/:/g')"
# JNI stand-ins (stubs/native/<lib>.c -> target/native/lib<lib>.so)
if [ -d "$base/stubs/native" ]; then
  jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  mkdir -p "$target/native"
  for c in "$base"/stubs/native/*.c; do
    if [ ! -f "$c" ]; then continue; fi
    n=$(basename "$c" .c)
    gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$target/native/lib$n.so" "$c"
  done
fi
