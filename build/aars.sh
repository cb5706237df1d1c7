#!/usr/bin/env bash
# Build step (run by Maven's antrun in generate-sources): puts the unpacked AARs' classes on the
# class path, runs aapt over the app's and the AARs' resources to write R and the resource apk,
# and writes the config through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() pkgs=() old=()
for a in $t/aars/*.aar; do
    d=${a%.aar}/
    [ -d "$d" ] || unzip -qo "$a" -d "$d"
    case $d in
        # SmartRefreshLayout still names the old support library: its classes go through Jetify
        */refresh-*) old+=("$d"classes.jar) ;;
        *) for j in "$d"classes.jar "$d"libs/*.jar; do
               [ -f "$j" ] || continue
               unzip -qo "$j" -d $t/classes -x 'META-INF/*' 2>/dev/null || case $? in 1|11) ;; *) exit 1 ;; esac
           done ;;
    esac
    [ -d "$d"res ] && res+=(-S "$d"res)
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
    [ -n "$p" ] && pkgs+=("$p")
done
java -cp "$(ls $t/tools/*.jar | paste -sd:)" build/Jetify.java $t/classes "${old[@]}"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/app.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.ap_
android_custom_package=com.edu.xpl
PROPS
