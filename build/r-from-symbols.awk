FNR == NR { want[$2 " " $3] = 1; next }
($2 " " $3) in want {
  type = $2; name = $3
  if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); line = "public static final int[] " name " = " v ";" }
  else line = "public static final int " name " = " $4 ";"
  body[type] = body[type] "        " line "\n"; types[type] = 1; delete want[$2 " " $3]
}
END {
  for (k in want) missing++
  if (missing) printf "%s: %d symbols of its R.txt not linked\n", pkg, missing > "/dev/stderr"
  print "package " pkg ";\n\npublic final class R {"
  for (t in types) printf "    public static final class %s {\n%s    }\n", t, body[t]
  print "}"
}
