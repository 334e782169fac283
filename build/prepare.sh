#!/usr/bin/env bash
# Runs in generate-sources, after the AARs are copied to target/aar: unpacks each one, puts its
# classes on the class path (target/classes), then makes R for the app, its modules and every AAR
# with Debian's aapt, and the resource APK that Robolectric reads; builds the native library's
# stand-in (stubs/native). Argument: the JDK's home (JNI headers).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for f in $T/aar/*.aar; do
  aar=${f%.aar}/
  rm -rf "$aar" && unzip -qo "$f" -d "$aar"
  # aapt v1 knows ids only as <item type="id">
  [ -d "$aar"res/values ] && sed -i 's/<id name=/<item type="id" name=/' "$aar"res/values/*.xml
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
done
# ARouter 1.5.2 was built against the support library: its fragment routes are pointed at AndroidX's
# Fragment (a class name in _ARouter's constant pool), as the Android build's jetifier does
python3 - $T/classes/com/alibaba/android/arouter/launcher/_ARouter.class <<'PY'
import sys
old, new = b'android/support/v4/app/Fragment', b'androidx/fragment/app/Fragment'
data = open(sys.argv[1], 'rb').read()
open(sys.argv[1], 'wb').write(data.replace(len(old).to_bytes(2, 'big') + old, len(new).to_bytes(2, 'big') + new))
PY
# the tests' AARs (Robolectric's androidx.test) go on the test class path only
mkdir -p $T/test-aar-classes
for f in $T/aar-test/*.aar; do
  [ -f "$f" ] && unzip -qo "$f" classes.jar -d "${f%.aar}" && unzip -qo "${f%.aar}/classes.jar" -d $T/test-aar-classes
done
res=(-S src/main/res)
pkgs=com.ixvovo.mmrmbase:com.ixvovo.mmrmmission:com.ixvovo.mmrmmenu:com.ixvovo.mmrmstore:com.ixvovo.mmrmpointactivity:com.ixvovo.mmrmtransaction:com.ixvovo.mmrmcouponactivity:com.ixvovo.mmrmmycoupon:com.ixvovo.mmrmtappay:com.ixvovo.mmrmshop:com.ixvovo.mmrmsubscription
for f in $T/aar/*.aar; do
  aar=${f%.aar}/
  [ -d "$aar"res ] && res+=(-S "$aar"res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
  [ -n "$p" ] && pkgs+=":$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$pkgs" \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/app.apk
mkdir -p $T/native
gcc -shared -fPIC -I"$1/include" -I"$1/include/linux" -o $T/native/libchecksignatures.so stubs/native/checksignatures.c
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.miacucina.app
P
