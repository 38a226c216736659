<?xml version="1.0" encoding="UTF-8"?>
<!-- Writes a gadget page's DOM as HTML: elements, attributes, text and comments
     copied as they are, script text unescaped, no XML declaration, no DOCTYPE
     (PageG prints its own). indent-increment is "" for no indentation. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes" encoding="UTF-8" indent="no"/>
  <xsl:param name="indent-increment" select="''"/>

  <xsl:template match="node() | @*">
    <xsl:copy>
      <xsl:apply-templates select="node() | @*"/>
    </xsl:copy>
  </xsl:template>
</xsl:stylesheet>
