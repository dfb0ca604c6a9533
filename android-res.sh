#!/usr/bin/env bash
# Android step of the Maven build; the pom runs it in generate-sources, after
# maven-dependency-plugin:build-classpath has written target/aars.txt (every AAR, in Maven's order).
#  1. unpacks each AAR; its classes.jar and libs/*.jar go into target/classes, so that kotlinc, javac
#     and surefire all see them (old support-library jars are first rewritten to androidx with jarjar);
#  2. runs aapt (v1) over src/main/res plus every AAR's res/ -> R classes for the app and for every
#     library package (compiled into target/classes) and target/resources.ap_ (arsc, manifest, res, assets);
#  3. writes com/android/tools/test_config.properties, which points Robolectric at them.
# Needs: apt-get install aapt android-framework-res libjarjar-java unzip
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
target=${1:-$base/target}
manifest=$base/src/main/AndroidManifest.xml
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
jarjar=${JARJAR_JAR:-/usr/share/java/jarjar.jar}
app_id=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
pkg=com.alrelix.developer.biller   # R's package; the manifest's package is the application id
own_r=com.shockwave.pdfium         # its R.java stands in src/main/java: aapt must not make another
classes=$target/classes gen=$target/generated-sources/r work=$target/aar stamp=$target/android-res.stamp
for f in "$framework" "$jarjar" "$target/aars.txt"; do [ -f "$f" ] || { echo "missing $f" >&2; exit 1; }; done
command -v aapt >/dev/null && command -v unzip >/dev/null || { echo "apt-get install aapt android-framework-res libjarjar-java unzip" >&2; exit 1; }

if [ -f "$stamp" ] && [ -f "$classes/${pkg//.//}/R.class" ] && cmp -s "$target/aars.txt" "$work/aars.txt" &&
   [ -z "$(find "$manifest" "$base/src/main/res" "$base/src/main/assets" "$0" -newer "$stamp" 2>/dev/null | head -n1)" ]; then
  echo "android resources are up to date"; exit 0
fi

uses() { [ "$(unzip -p "$2" '*.class' 2>/dev/null | grep -Eac "$1")" != 0 ]; }
jetify() { # rewrites the support-library classes our old AARs use; add a rule if another one needs more
  printf '%s\n' 'rule android.support.v7.widget.RecyclerView** androidx.recyclerview.widget.RecyclerView@1' \
    'rule android.support.annotation.** androidx.annotation.@1' > "$work/jetifier.rules"
  java -jar "$jarjar" process "$work/jetifier.rules" "$1" "$1.new" && mv "$1.new" "$1"
  if uses 'android/support/(v7|design|annotation)/' "$1"; then echo "WARNING: $1 still uses android.support" >&2; fi
}

rm -rf "$work" "$gen" && mkdir -p "$work/assets" "$gen" "$classes"
res=() extra=()
IFS=: read -r -a aars < "$target/aars.txt" || true
for aar in "${aars[@]}"; do
  d=$work/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    if uses 'android/support/(v7/widget/RecyclerView|annotation/)' "$jar"; then jetify "$jar"; fi
    unzip -qo "$jar" -d "$classes"
  done
  # aapt v1 reads an id only in its long form: <id name="x"/> -> <item type="id" name="x"/>
  [ -f "$d/res/values/values.xml" ] && sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|' "$d/res/values/values.xml"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$work/assets/"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -s "$d/R.txt" ] && [ -n "$p" ] && [ "$p" != "$pkg" ] && [ "$p" != "$own_r" ]; then extra+=("$p"); fi
done
rm -f "$classes/module-info.class" "$classes/META-INF/MANIFEST.MF"
[ -d "$base/src/main/res" ] && res=(-S "$base/src/main/res" "${res[@]}")   # first -S wins: app over libraries
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$work/assets/"
extra_packages=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --custom-package "$pkg" -M "$manifest" -I "$framework" "${res[@]}" -A "$work/assets" \
  -J "$gen" ${extra_packages:+--extra-packages "$extra_packages"} -F "$target/resources.ap_"
find "$gen" -name R.java > "$work/r-sources.txt"
javac -nowarn -encoding UTF-8 -d "$classes" @"$work/r-sources.txt"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
EOF
cp "$target/aars.txt" "$work/aars.txt" && touch "$stamp"
echo "android resources: ${#aars[@]} AARs, R classes for $pkg${extra_packages:+:$extra_packages}"
