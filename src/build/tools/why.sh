#!/usr/bin/env bash
# why.sh <file.java>...: compiles the files against the current compiling set (run rebuild-excludes first) and shows the errors
top=$(git rev-parse --show-toplevel); cd "$top"
aarjars=$(ls target/aar/main/*/classes.jar target/aar/main/*/libs/*.jar 2>/dev/null | tr '\n' ':')
rm -rf target/iter/why; mkdir -p target/iter/why
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 500 -d target/iter/why -cp "${aarjars}target/rcls:$(cat target/cpjars.txt)" @target/iter/cur.txt "$@" 2>&1 | grep -A4 'error:' | head -120
