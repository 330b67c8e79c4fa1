#!/usr/bin/env bash
# Android part of the Maven build (called by exec-maven-plugin in generate-sources):
# unpacks the AARs that dependency:copy-dependencies put in target/aar/{main,test}, puts their
# classes on the class paths (target/classes, target/test-classes), links the app's and the
# libraries' resources with Debian's aapt 1 into target/resources.ap_, and compiles the
# libraries' R classes. Nothing here is Robolectric-specific.
set -euo pipefail
cd "$1"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/classes" "$T/aar-x" "$T/gen-r" "$T/resources.ap_"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-x" "$T/gen-r"

res_args=(-S src/main/res)
pkgs=()
for scope in main test; do
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  for aar in "$T/aar/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d="$T/aar-x/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
    [ "$scope" = main ] || continue
    if [ -d "$d/res" ]; then
      # Three texts that aapt 1 refuses in newer library resources.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*"[[:space:]]+(name="android:)/<attr \1/g' {} +
      find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/="@id\//="@+id\//g' {} +
      res_args+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f --auto-add-overlay --non-constant-id --no-crunch \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res_args[@]}" \
  -m -J "$T/gen-r" --custom-package com.mellebex.app.aapt --extra-packages "$extra" \
  -F "$T/resources.ap_"
find "$T/gen-r" -name R.java -not -path '*/com/mellebex/app/aapt/*' > "$T/gen-r/sources.txt"
javac -nowarn -encoding UTF-8 -d "$T/classes" @"$T/gen-r/sources.txt"
