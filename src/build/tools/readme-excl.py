# rewrites README.md's "Left out of the build" section from pom.xml's exclude list
import re
pom = open('pom.xml').read()
block = re.search(r'<excludes>\n(.*?)</excludes>', pom.split('<testResource>')[0] + pom.split('maven-compiler-plugin')[1], re.S).group(1)
out = ['`%s`' % f for f in re.findall(r'<exclude>(.*)</exclude>', block)]
text = ('Files of the first commit that do not compile, %d in all. `pom.xml` excludes exactly these from the '
        'compiler:\n\n%s\n' % (len(out), ', '.join(out)))
r = open('README.md').read()
r = re.sub(r'(<!-- excluded:start -->\n).*?(<!-- excluded:end -->)', lambda m: m.group(1) + text + m.group(2), r, flags=re.S)
open('README.md', 'w').write(r)
