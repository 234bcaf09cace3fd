#!/usr/bin/env bash
# Resource step of the build (run by Maven in generate-sources).
# Unpacks the AARs (classes on the class path, res compiled), compiles the app's and the libraries' res
# with Debian's aapt2 against framework-res.apk, generates and compiles the R classes, writes the
# properties Robolectric reads.
set -euo pipefail
out=$(realpath -m "$1"); shift
base=$(cd "$(dirname "$0")/.." && pwd)
AAPT2=${AAPT2:-$(command -v aapt2 || echo /usr/lib/android-sdk/build-tools/debian/aapt2)}
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=com.telvotor.identify
# R packages the code imports besides the app's own
EXTRA_PKGS="com.ixrivia.pay:com.tools.pay"
# R tables in the source tree: no generated R may land in these
KEEP_R="com.drasabex.lens.large com.google.android.material"

mkdir -p "$out/classes" "$out/aar" "$out/res" "$out/gen"
# an AAR is unpacked again whenever this script changes
stamp=$(md5sum "$0" | cut -c1-32)

# 1. AARs: classes on the class path, res compiled
overlays=()
pkgs="$EXTRA_PKGS"
for aar in "$out"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  if [ "$(cat "$dir/.done" 2>/dev/null)" != "$stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    # Kotlin finds a library's top-level functions (viewModelScope...) through its .kotlin_module
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$out/classes" 2>/dev/null || true; }
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d "$out/classes" -x 'META-INF/*'; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      "$AAPT2" compile --dir "$dir/res" -o "$dir/res.zip"
    fi
    echo "$stamp" > "$dir/.done"
  fi
  [ -f "$dir/res.zip" ] && overlays+=(-R "$dir/res.zip")
  if [ -s "$dir/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && case " $KEEP_R " in *" $p "*) ;; *) pkgs="$pkgs:$p";; esac
  fi
done

# 2. the app's res and the link
inputs=()
if [ -d "$base/src/main/res" ]; then
  rm -f "$out/res/app.zip"
  "$AAPT2" compile --dir "$base/src/main/res" -o "$out/res/app.zip"
  inputs+=("$out/res/app.zip")
fi
rm -rf "$out/gen"; mkdir -p "$out/gen"
"$AAPT2" link -o "$out/resources.ap_" -I "$FRAMEWORK" \
  --manifest "$base/src/main/AndroidManifest.xml" --java "$out/gen" \
  --custom-package "$APP_PKG" --extra-packages "$pkgs" --auto-add-overlay \
  "${inputs[@]}" "${overlays[@]}"

# the source tree holds androidx.fragment's R$id: keep the generated R without its id class
fr="$out/gen/androidx/fragment/R.java"
if [ -f "$fr" ]; then
  python3 - "$fr" <<'PY'
import re, sys
p = sys.argv[1]
s = open(p).read()
s = re.sub(r"\n  public static final class id \{.*?\n  \}\n", "\n", s, flags=re.S)
open(p, "w").write(s)
PY
fi
find "$out/gen" -name R.java > "$out/gen/files.txt"
javac -nowarn -d "$out/classes" @"$out/gen/files.txt"

# 3. what Robolectric reads
mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$APP_PKG
PROPS
