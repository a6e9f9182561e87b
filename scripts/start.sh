#!/usr/bin/env bash
# Starts the app as its host does: the server stand-in (stubs/server) on 127.0.0.1, then MainActivity
# under Robolectric, created from src/main/AndroidManifest.xml. Prints what the first screen shows,
# signs in there with an account made at the stand-in, prints home, and saves both screens as PNGs
# in target/ (src/test/java/com/cybetra/defter/StartApp.kt). Extra arguments go to Maven (e.g. -o).
set -euo pipefail
cd "$(dirname "$0")/.."
exec mvn -B -q test -Dtest=StartApp "$@"
