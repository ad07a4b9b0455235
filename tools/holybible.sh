#!/usr/bin/env bash
# Rebuilds the bundled database asset from its readable source, data/holybible.sql.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
out="$base/src/main/assets/holybible.sqlite.sqlite"
rm -f "$out"
python3 -c 'import sqlite3, sys; db = sqlite3.connect(sys.argv[1]); db.executescript(open(sys.argv[2], encoding="utf-8").read()); db.commit()' "$out" "$base/data/holybible.sql"
