"""Rewrites the compiler exclude lists of pom.xml: writeexcl.py POM EXCLUDED TEST_EXCLUDED GROUPS (run by rebuild-excludes.sh)."""
import json, re, sys
titles = {}
for line in open('../shared/gaps/README.md'):
    m = re.match(r'\*\*(P\d\d) — (.+?)\*\* \(', line)
    if m: titles[m.group(1)] = m.group(2).strip()
titles['later'] = 'files whose gaps are members of existing classes, or other excluded files'
g = json.load(open(sys.argv[4] if len(sys.argv) > 4 else 'target/iter/groups.json'))
keep = set(l.strip() for l in open(sys.argv[2] if len(sys.argv) > 2 else 'target/iter/excl.txt') if l.strip())
grouped = set(f for fs in g.values() for f in fs)
g.setdefault('later', [])
g['later'] = list(g['later']) + sorted(keep - grouped)
out = []
for k in sorted(g):
    fs = sorted(f for f in g[k] if f in keep)
    if not fs: continue
    out.append('            <!-- %s: %s -->' % (k, titles.get(k, k)))
    out += ['            <exclude>%s</exclude>' % f for f in fs]
import sys
pomf = sys.argv[1] if len(sys.argv) > 1 else 'pom.xml'
pom = open(pomf).read()
pom = re.sub(r'(          <excludes>\n).*?(          </excludes>)', lambda m: m.group(1) + '\n'.join(out) + '\n' + m.group(2), pom, flags=re.S)
pom = pom.replace('<!--EXCLUDES-->\n', '')
if len(sys.argv) > 3:
    t = sorted(l.strip() for l in open(sys.argv[3]) if l.strip())
    block = ''.join('            <testExclude>%s</testExclude>\n' % f for f in t)
    if '<testExcludes>' not in pom:
        pom = pom.replace('          </excludes>\n', '          </excludes>\n          <testExcludes>\n          </testExcludes>\n', 1)
    pom = re.sub(r'(          <testExcludes>\n).*?(          </testExcludes>)', lambda m: m.group(1) + block + m.group(2), pom, flags=re.S)
open(pomf, 'w').write(pom)
