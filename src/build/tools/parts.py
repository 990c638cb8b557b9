# Groups the excluded files by the part of the gap inventory that blocks them: parts.py ERRORS EXCLUDED OUT.json
import re, sys, collections
raw = open('../shared/gaps/raw.txt').read().split('\n## B.')[0]
part = None; tp = {}
for line in raw.splitlines():
    m = re.match(r'### (P\d\d)', line)
    if m: part = m.group(1); continue
    m = re.match(r'([\w.$]+) \| \d+', line)
    if m and part:
        tp[m.group(1)] = part
simple = collections.defaultdict(set)
for fq, p in tp.items():
    simple[fq.split('.')[-1]].add(p); simple[fq].add(p)
err = open(sys.argv[1] if len(sys.argv) > 1 else '/tmp/round1.err').read()
filep = collections.defaultdict(set)
cur = None
lines = err.splitlines()
for i, l in enumerate(lines):
    m = re.match(r'(src/main/java/\S+\.java):\d+: error: (.*)', l)
    if m:
        cur = m.group(1)[len('src/main/java/'):]
        msg = m.group(2)
        pm = re.match(r'package ([\w.]+) does not exist', msg)
        if pm:
            pk = pm.group(1)
            # find types with this package
            for fq, p in tp.items():
                if fq.startswith(pk + '.'): filep[cur].add(p)
        continue
    m = re.match(r'\s+symbol:\s+(class|variable|method) (\w+)', l)
    if m and cur:
        for p in simple.get(m.group(2), ()): filep[cur].add(p)
    m = re.match(r'\s+location: package ([\w.]+)', l)
excl = [l.strip() for l in open(sys.argv[2] if len(sys.argv) > 2 else '/tmp/excl.txt')]
groups = collections.defaultdict(list)
for f in excl:
    ps = filep.get(f)
    g = max(ps) if ps else 'later'
    groups[g].append(f)
for g in sorted(groups):
    print(g, len(groups[g]))
import json
json.dump(groups, open(sys.argv[3] if len(sys.argv) > 3 else '/tmp/groups.json', 'w'))
