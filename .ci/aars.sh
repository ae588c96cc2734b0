#!/usr/bin/env bash
# Fetches the libraries named in aars.xml and merges their classes (an aar's classes.jar) into
# .build/android-libs.jar and .build/android-test-libs.jar, for pom.xml to use.
set -euo pipefail
cd "$(dirname "$0")/.."
out=.build
[ -f $out/android-libs.jar ] && [ -f $out/android-test-libs.jar ] && [ $out/android-libs.jar -nt aars.xml ] && exit 0
rm -rf $out && mkdir -p $out
mvn -q -B -f aars.xml generate-resources
merge() {  # merge <jar> <files...>
    local jar=$1 dir; shift
    dir=$(mktemp -d)
    for f in "$@"; do
        case $f in
            *.aar) unzip -qq -o -p "$f" classes.jar > "$dir/c.jar" && (cd "$dir" && unzip -qq -o c.jar && rm c.jar) ;;
            *.jar) (cd "$dir" && unzip -qq -o "$OLDPWD/$f") ;;
        esac
    done
    rm -f "$dir"/META-INF/MANIFEST.MF "$dir"/META-INF/*.SF "$dir"/META-INF/*.RSA
    (cd "$dir" && jar cf "$OLDPWD/$jar" .)
    rm -rf "$dir"
}
merge $out/android-libs.jar $out/runtime/*
merge $out/android-test-libs.jar $out/test/*
# The resources whose R classes the libraries' code reads (aapt makes R for androidx.work too).
mkdir -p $out/res/work-runtime && unzip -qq -o $out/runtime/work-runtime-*.aar 'res/*' -d $out/res/work-runtime
