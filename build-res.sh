#!/usr/bin/env bash
# Called by Maven (antrun, phase generate-sources): build-res.sh <basedir> <builddir>
#  1. unzips target/aar-files/{main,test}/*.aar into target/aars/{main,test}/<name>/
#  2. runs Debian's aapt over the app's res + the res/ of every main AAR, generating
#     - R.java for the app package and (--extra-packages) for every library package,
#     - target/aapt/resources.ap_ (resources.arsc + compiled xml + manifest) for Robolectric,
#  3. writes target/test-classes/com/android/tools/test_config.properties.
set -euo pipefail
base=$1; out=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
gen=$out/generated-sources/aapt
apk=$out/aapt/resources.ap_
# R classes the app's own code uses although no AAR provides that package
extra_pkgs=(com.tappx.sdk.android com.mopub.mobileads)

unz() { # unz <zip> <dir>
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else mkdir -p "$2"; (cd "$2" && jar xf "$1"); fi
}

rm -rf "$out/aars" "$gen"
mkdir -p "$gen" "$out/aapt" "$out/test-classes/com/android/tools" "$out/aars/main" "$out/aars/test"
for kind in main test; do
  for f in "$out/aar-files/$kind"/*.aar; do
    [ -e "$f" ] || continue
    unz "$f" "$out/aars/$kind/$(basename "$f" .aar)"
  done
done

# aapt v1 (unlike aapt2) rejects two constructs found in AAR values: <id name=".."/> (needs
# <item type="id" name=".."/>) and a format="" on an android: attr inside <declare-styleable>
find "$out/aars/main" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +

res_dirs=(); pkgs=("${extra_pkgs[@]}")
for d in $(ls -d "$out/aars/main"/*/ | LC_ALL=C sort); do
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_dirs+=("$d/res"); fi
done
# aapt v1 cannot resolve a forward reference @id/x that precedes @+id/x: pre-declare every @+id
ids_res=$out/aapt/ids-res
mkdir -p "$ids_res/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$base/src/main/res" "${res_dirs[@]}" \
    | sed 's#@+id/##' | LC_ALL=C sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$ids_res/values/ids.xml"
res_dirs+=("$ids_res")
res_args=(); for r in "${res_dirs[@]}"; do res_args+=(-S "$r"); done

extra=$(printf '%s\n' "${pkgs[@]}" | LC_ALL=C sort -u | paste -sd: -)

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$fw" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -J "$gen" --extra-packages "$extra" -F "$apk"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=com.funnyringtones.funny.sms.ringtones
PROPS
