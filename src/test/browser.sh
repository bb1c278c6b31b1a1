#!/bin/sh
# The "system browser" of the tests: xdg-open runs $BROWSER, which records the address.
echo "$1" >> "$P3_BROWSER_LOG"
