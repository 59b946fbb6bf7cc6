#!/bin/sh
# Builds the libAnySign stand-in (anysign.c) into the directory given as $1 (default target/native).
# Needs gcc and zlib's headers (Debian: gcc zlib1g-dev); JAVA_HOME is taken from javac when unset.
set -e
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-target/native}
if [ -z "$JAVA_HOME" ]; then
	JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
	"$here/anysign.c" -lz -lm -o "$out/libAnySign.so"
