#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes in target/classes and links
# the app's resources with theirs by aapt into R and target/resources.ap_ for Robolectric.
set -e
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
res="" packages=""
for aar in target/aar/*.aar; do
	dir=${aar%.aar}
	rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
	[ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
	[ -d "$dir/res" ] && res="$res -S $dir/res"
	package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
	packages="$packages${packages:+:}$package"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
	--extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk \
	-J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=myers.moririne.nina.janpstimer
END
