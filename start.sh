#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) with the stand-in content server, prints what
# its screen shows and, on x86_64 where Robolectric can draw natively, writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode
