package com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.protocol;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Mensaje de <code>request</code> enviado desde la aplicación o cliente hacia IMS Connect.
 * <p>
 * Está construido por dos partes dentro de la misma clase, una para el manejo
 * del header con destino a IMS Connect, y otro para el manejo de los datos con
 * destino a IMS.
 */
public class UserDefinedRequestMessage
{
  private UserDefinedIRM irm;
  
  private String         userData;
  
  
  public void setIRM(UserDefinedIRM irm)
  {
    this.irm = irm;
  }
  
  public void setUserData(String userData)
  {
    this.userData = userData;
  }
  
  public void writeTo(DataOutput output, Charset charset) throws IOException
  {
    // This first 4 counts the total length field itself.
    int totalMessageLength = 4;
    if (irm != null)
    {
      totalMessageLength += irm.getIRMLength();
    }
    // An empty string adds nothing, as null does. This condition must match the one guarding the
    // write below, or the total will disagree with the bytes sent.
    if (userData != null && userData.length() > 0)
    {
      totalMessageLength += 4 + userData.getBytes(charset).length;
    }
    // Segmento final de fin de mensaje (LL=4, ZZ=0).
    totalMessageLength += 4;
    // For example, an IRM of length 80 plus 10 bytes of encoded data gives 4 + 80 + 14 + 4 = 102.
    output.writeInt(totalMessageLength);
    
    if (irm != null)
    {
      irm.writeTo(output);
    }
    
    if (userData != null && userData.length() > 0)
    {
      // LL includes its own 4-byte LL/ZZ prefix.
      int length = userData.getBytes(charset).length + 4;
      output.writeShort(length);
      output.writeShort(0);
      output.write(userData.getBytes(charset));
    }
    
    output.writeShort(4);
    output.writeShort(0);
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("UserDefinedRequestMessage [irm=");
    builder.append(irm);
    builder.append(", userData=");
    builder.append(userData);
    builder.append("]");
    return builder.toString();
  }
  
}
