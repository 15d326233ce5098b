#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): puts the classes of every AAR that Maven copied
# into target/aars on the class path (target/classes), and compiles the app's resources together
# with every AAR's res/ through aapt into target/resources.ap_ and the R sources.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
gen=$out/generated-sources/r
rm -rf "$out/aars-x" "$gen"
mkdir -p "$out/aars-x" "$out/classes" "$gen"
res_args=()
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
# com.facebook: the app reads ids (icon, title, time) from the Facebook SDK's R, which stubs/ lacks.
packages=(com.idslibrary com.facebook)
for aar in "$out"/aars/*.aar; do
    dir="$out/aars-x/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -F "$out/resources.ap_"
# The first commit holds its own com.renronor.icity.Manifest.
rm -f "$gen/com/renronor/icity/Manifest.java"
