"""Rewrites the compiler exclude lists of pom.xml: writeexcl.py POM EXCLUDED TEST_EXCLUDED (run by rebuild-excludes.sh)."""
import re, sys
keep = sorted(l.strip() for l in open(sys.argv[2] if len(sys.argv) > 2 else 'target/iter/excl.txt') if l.strip())
out = ['            <exclude>%s</exclude>' % f for f in keep]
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
