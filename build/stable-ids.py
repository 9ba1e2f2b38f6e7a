#!/usr/bin/env python3
"""stable-ids.py R.java res-dir package  -> aapt2 --stable-ids lines for every id the committed R.java holds
   stable-ids.py --check stable.txt emitted.txt -> fails when an emitted id differs from the committed one"""
import glob, os, re, sys

if sys.argv[1] == '--check':
    def read(path):
        return dict(l.split(' = ') for l in open(path).read().split('\n') if ' = ' in l)
    want, got = read(sys.argv[2]), read(sys.argv[3])
    bad = [f'{k}: want {v} got {got.get(k)}' for k, v in want.items() if got.get(k) != v]
    if bad:
        sys.exit('resource ids differ from the committed R.java:\n  ' + '\n  '.join(bad))
    print(f'stable ids: {len(want)} committed ids verified')
    sys.exit(0)
r_java, res_dir, pkg = sys.argv[1:4]
# R field names turn '.' into '_': map them back to the resource names in values*/
names = {}
for f in glob.glob(os.path.join(res_dir, 'values*', '*.xml')):
    for m in re.finditer(r'<(?:style|string|color|dimen|bool|integer|array|string-array)\b[^>]*\bname="([^"]+)"', open(f).read()):
        names[re.sub(r'[.\-:]', '_', m.group(1))] = m.group(1)
src = open(r_java).read()
for cls in re.finditer(r'public static (?:final )?class (\w+)\s*\{(.*?)\n    \}', src, re.S):
    kind, body = cls.group(1), cls.group(2)
    for f in re.finditer(r'public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+)', body):
        print(f'{pkg}:{kind}/{names.get(f.group(1), f.group(1))} = {f.group(2).lower()}')
