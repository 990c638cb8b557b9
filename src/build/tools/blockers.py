#!/usr/bin/env python3
# blockers.py <file.java>...: compiles the files with the current compiling set, adds the excluded project
# files they need (by name), repeats, then prints the errors that no project file can satisfy: the real blockers.
import subprocess, re, os, sys, collections
top = subprocess.run(['git','rev-parse','--show-toplevel'],capture_output=True,text=True).stdout.strip(); os.chdir(top)
allsrc = collections.defaultdict(list)
for root in ('src/main/java','stubs/java'):
    for dp, dn, fn in os.walk(root):
        for f in fn:
            if f.endswith('.java'):
                p = os.path.join(dp,f); fq = p[len(root)+1:-5].replace('/','.')
                allsrc[fq].append(p); allsrc[fq.split('.')[-1]].append(p)
                allsrc[fq.rsplit('.',1)[0]].append(p)  # package
cur = set(open('target/iter/cur.txt').read().split())
files = set(sys.argv[1:])
for it in range(25):
    out = subprocess.run(['bash','-c','cd "%s"; aarjars=$(ls target/aar/main/*/classes.jar target/aar/main/*/libs/*.jar | tr "\\n" :); javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d target/iter/why -cp "${aarjars}target/rcls:$(cat target/cpjars.txt)" @target/iter/cur.txt %s 2>&1; true' % (top, ' '.join(sorted(files)))],capture_output=True,text=True).stdout
    blocks = re.split(r'\n(?=\S+\.java:\d+: error)', out)
    add = set(); left = collections.Counter()
    for b in blocks:
        m = re.match(r'(\S+\.java):\d+: error: (.*)', b)
        if not m: continue
        names = re.findall(r'symbol:\s+(?:class|variable) (\w+)', b) + re.findall(r'package ([\w.]+) does not exist', b)
        names += re.findall(r'import (?:static )?([\w.]+);', b)
        hit = False
        for n in names:
            for p in allsrc.get(n, []) + allsrc.get(n.split('.')[-1], []):
                if p not in cur and p not in files:
                    add.add(p); hit = True
        if not hit:
            left[(m.group(1).split('java/',1)[-1], m.group(2) + ' ' + ' '.join(re.findall(r'symbol:\s+(.*)', b)))] += 1
    if not add: break
    files |= add
open('target/iter/needed.txt','w').write('\n'.join(sorted(files)))
print('files needed:', len(files))
for (f, e), n in sorted(left.items()):
    print(n, f, '::', e[:160])
