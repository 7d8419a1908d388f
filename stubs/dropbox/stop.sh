#!/usr/bin/env bash
# Stops the Dropbox API stand-in started by start.sh.
cd "$(dirname "$0")"
if [ -f run/pid ]; then
	kill "$(cat run/pid)" 2>/dev/null || true
	rm -f run/pid
fi
