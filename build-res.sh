#!/usr/bin/env bash
# Runs at generate-sources: stages the app sources that are in the build, unpacks the AARs (classes onto
# the class path, res patched for aapt v1), links all res with Debian's aapt v1 into R and the resources apk
# that Robolectric reads, and writes R classes for the library packages.
set -euo pipefail
base=$1; target=$2; pkg=$3
fw=/usr/share/android-framework-res/framework-res.apk

# 1. sources: src/main/java less the files named in build-excluded.txt
rm -rf "$target/app-src"; mkdir -p "$target"
cp -r "$base/src/main/java" "$target/app-src"
{ grep -v '^\s*\(#\|$\)' "$base/build-excluded.txt" || true; } | while read -r f; do rm -f "$target/app-src/$f"; done

# 2. AARs: unzip once, classes into target/classes, res patched for aapt v1
aars="$target/aars"; classes="$target/classes"; mkdir -p "$aars" "$classes"
stamp=$(ls "$target/aar-files" | sort | md5sum | cut -d' ' -f1)
if [ "$(cat "$target/aars.stamp" 2>/dev/null)" != "$stamp" ]; then
  rm -rf "$aars" "$classes"; mkdir -p "$aars" "$classes"
  for a in "$target"/aar-files/*.aar; do
    d="$aars/$(basename "$a" .aar)"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$classes" -x 'module-info.class' 'META-INF/versions/*' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
    done
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
  done
  echo "$stamp" > "$target/aars.stamp"
fi
rm -rf "$target/aar-files"

# 3. every @id / @+id used outside values/ declared once, so forward references link
resdirs=("$base/src/main/res"); libpkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && resdirs+=("$d/res")
  if [ -s "$d/R.txt" ]; then libpkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
ids="$target/aapt-ids/values"; mkdir -p "$ids"
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  find "${resdirs[@]}" -name '*.xml' -not -path '*/values*' -exec grep -ohE '@\+?id/[A-Za-z0-9_]+' {} + 2>/dev/null \
    | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'; } > "$ids/aapt_ids.xml"

# 4. aapt v1
gen="$target/generated-sources/r"; out="$target/aapt"; rm -rf "$gen"; mkdir -p "$gen" "$out"
sargs=(); for r in "${resdirs[@]}"; do sargs+=(-S "$r"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  "${sargs[@]}" -S "$target/aapt-ids" $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -J "$gen" --output-text-symbols "$out" -F "$out/resources.ap_"

# 5. R for the library packages: subclasses of the app's R types
rjava="$gen/${pkg//.//}/R.java"
sed -i 's/public static final class /public static class /' "$rjava"
types=$(grep -oE 'public static class [a-z_]+' "$rjava" | awk '{print $4}')
for p in $(printf '%s\n' "${libpkgs[@]}" | sort -u); do
  [ "$p" = "$pkg" ] && continue
  mkdir -p "$gen/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static class $t extends $pkg.R.$t {}"; done
    echo "}"; } > "$gen/${p//.//}/R.java"
done

# 6. what Robolectric reads
cfg="$target/test-classes/com/android/tools"; mkdir -p "$cfg"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$base/src/main/AndroidManifest.xml" "$out/resources.ap_" "$pkg" > "$cfg/test_config.properties"
