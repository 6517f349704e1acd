#!/bin/bash
# Unpacks the support libraries' AARs, puts their classes on the class paths and makes R with aapt.
set -e
cd target
res=() packages=
for aar in dependency/*/*/*.aar; do
	dir=${aar%.aar}
	unzip -qo "$aar" -d "$dir"
	[ "${aar#dependency/test/}" = "$aar" ] && classes=classes || classes=test-libs
	[ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
	if [ -d "$dir/res/values" ]; then
		res+=(-S "$dir/res")
		packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
	fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
	-A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	-J generated-sources/r -F app.ap_ --extra-packages "${packages#:}"
