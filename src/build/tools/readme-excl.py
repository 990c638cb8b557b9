# rewrites README.md's "Left out of the build" section from pom.xml's exclude list
import re
pom = open('pom.xml').read()
block = re.search(r'<excludes>\n(.*?)</excludes>', pom.split('<testResource>')[0] + pom.split('maven-compiler-plugin')[1], re.S).group(1)
out = []
for line in block.splitlines():
    m = re.match(r'\s*<!-- (\w+): (.*) -->', line)
    if m:
        out.append('\n**%s** (%s):' % (m.group(1), m.group(2)))
        continue
    m = re.match(r'\s*<exclude>(.*)</exclude>', line)
    if m:
        out.append('`%s`' % m.group(1))
n = sum(1 for l in out if l.startswith('`'))
text = ('Files of the first commit that do not compile yet, %d in all, grouped by the part of the gap inventory '
        '(`shared/gaps/README.md` §5) that unblocks them ("later": their gaps are members of existing classes or '
        'other excluded files). `pom.xml` excludes exactly these from the compiler; each is missing a class, member '
        'or resource that its part has not delivered yet.\n' % n)
groups = []; cur = None
for l in out:
    if l.startswith('\n**'):
        cur = [l]; groups.append(cur)
    else:
        cur.append(l)
text += '\n'.join(g[0] + ' ' + ', '.join(g[1:]) for g in groups) + '\n'
r = open('README.md').read()
r = re.sub(r'(<!-- excluded:start -->\n).*?(<!-- excluded:end -->)', lambda m: m.group(1) + text + m.group(2), r, flags=re.S)
open('README.md', 'w').write(r)
