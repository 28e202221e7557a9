#!/usr/bin/env python3
"""Rewrites sources.txt with every file that compiles together with the others listed.

Starts from all .java files of src/main/java and stubs/ that show no error in a whole-tree build log
(mvn -B -o -Pall compile > LOG), then builds the list again and again, dropping the files that fail,
until the list build passes.  Usage: python3 .ci/grow-list.py LOG
"""
import os, re, shutil, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
log = open(sys.argv[1], errors='replace').read()
failing = set(re.findall(r'(?:selected-src|selected-stubs)/(\S+?\.(?:java|kt))', log))
# files that stay out for good (README.md, "The list of built files")
failing |= {'unnamed/ActionClickListener.java', 'unnamed/SettingDismissListener.java',
            'app/transfer/callback/TransferListener2.java', 'com/app/follow/impl/DialogUtils$1.java',
            'com/app/game/pkgame/ui/PKGameEndDialog$2.java', 'com/app/game/pkgame/ui/PKGameEndDialog$3.java',
            'com/app/live/activity/VideoListTask.java', 'app/live/uplive/VideoListRefresher.java'}
files = []
for base in ('src/main/java', 'stubs'):
    for d, _, names in os.walk(os.path.join(root, base)):
        for n in names:
            rel = os.path.relpath(os.path.join(d, n), os.path.join(root, base))
            if n.endswith(('.java', '.kt')) and not n.startswith('R$') and rel not in failing:
                files.append(rel)
listing = os.path.join(root, 'target', 'grow-list.txt')
os.makedirs(os.path.dirname(listing), exist_ok=True)
while True:
    # classes left by an earlier round would let a file pass that needs a dropped one
    shutil.rmtree(os.path.join(root, 'target', 'grow', 'classes'), ignore_errors=True)
    open(listing, 'w').write('\n'.join(sorted(files)) + '\n')
    out = subprocess.run(['mvn', '-B', '-o', 'compile', '-Dbuild.dir=' + os.path.join(root, 'target', 'grow'),
                          '-Dsrc.list=' + listing], cwd=root, capture_output=True, text=True).stdout
    if 'BUILD SUCCESS' in out:
        break
    bad = set(re.findall(r'(?:selected-src|selected-stubs)/(\S+?\.(?:java|kt))', out))
    if not bad:
        sys.exit(out[-3000:])
    files = [f for f in files if f not in bad]
header = ['# The files the build compiles, relative to src/main/java and stubs/ (Ant patterns allowed).',
          '# A file joins when it and everything it uses compile (see README.md).']
open(os.path.join(root, 'sources.txt'), 'w').write('\n'.join(header + sorted(files)) + '\n')
print(len(files), 'files listed')
