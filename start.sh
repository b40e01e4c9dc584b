#!/usr/bin/env bash
# Starts the program: builds it, then runs the backend stand-in and the app from its launcher in
# Robolectric, printing each screen the app reaches and the text it shows.
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
java -Drobolectric.usePreinstrumentedJars=false \
  -Djavax.xml.parsers.SAXParserFactory=com.mivenex.swiftcloud.NamespaceAwareSAXParserFactory \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.mivenex.swiftcloud.Start 2>/dev/null
