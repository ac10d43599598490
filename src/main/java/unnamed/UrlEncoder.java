/*
 * Each character of encode's input is either copied, turned into '+', or converted to bytes in a
 * charset and written as %XX with upper-case hex digits. The static block builds the table of
 * copied characters and takes the fallback charset from the microedition.encoding property, or
 * UTF-8 when that is missing or blank. encode is the only public entry point, and the two private
 * helpers format the hex digits.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * URL 编码工具类
 * 将不安全字符按指定字符集转为 %XX 形式，空格转为 +
 */
public final class UrlEncoder {

    /**
     * 默认编码字符集
     */
    private static String defaultEncoding = "";

    /**
     * 构造函数，私有
     */
    private UrlEncoder() {
    }


    /**
     * 无需转义的字符表
     */
    private static boolean[] safeChars = new boolean[256];

    /**
     * 静态代码块，用于标记无需转义的字符
     * 以及，设置默认编码字符集
     * 默认编码取自系统属性"microedition.encoding"，为空时使用UTF-8
     */
    static {

        // 小写字母无需转义
        for (int i = 'a'; i <= 'z'; i++) {
            safeChars[i] = true;
        }

        // 大写字母无需转义
        for (int i = 'A'; i <= 'Z'; i++) {
            safeChars[i] = true;
        }

        // 数字无需转义
        for (int i = '0'; i <= '9'; i++) {
            safeChars[i] = true;
        }

        safeChars[' '] = true;                // 空格（编码为+）
        safeChars['-'] = true;                // 中划线
        safeChars['_'] = true;                // 下划线
        safeChars['.'] = true;                // 点
        safeChars['*'] = true;                // 星号
        safeChars['='] = true;                // 等号

        //默认System内的microedition.encoding编码
        defaultEncoding = System.getProperty("microedition.encoding");

        if (defaultEncoding == null || defaultEncoding.trim().length() == 0) {           //如果为空
            defaultEncoding = "UTF-8";                                                 //设置默认编码字符集
        }
    }


    /**
     * 按指定字符集对字符串进行URL编码
     *
     * @param s            包含要编码的文本的字符串
     * @param encoding     字符集名称，不支持时使用默认编码
     * @return             编码后的字符串，无需改变时返回原字符串
     */
    public static String encode(String s, String encoding) {
        boolean needToChange = false;                         //是否需要转换
        boolean wroteSafe = false;                            //之前是否输出过安全字符
        StringBuffer out = new StringBuffer(s.length());      //输出字符串
        ByteArrayOutputStream buf = new ByteArrayOutputStream(10);
        OutputStreamWriter writer = null;                     //输出流写入器

        //编码字符设置
        try {
            // An unsupported charset falls back to defaultEncoding, and encoding is replaced so
            // that writers created later use the same charset. If both charsets fail, writer stays
            // null.
            writer = new OutputStreamWriter(buf, encoding);
        } catch (UnsupportedEncodingException ex) {
            try {
                writer = new OutputStreamWriter(buf, defaultEncoding);
                encoding = defaultEncoding;
            } catch (UnsupportedEncodingException e) {
            }
        }

        //遍历字符串
        for (int i = 0; i < s.length(); i++) {
            int c = (int) s.charAt(i);
            // The c >= 0x100 test comes first, so safeChars is never indexed past 255.
            if (c >= 0x100 || !safeChars[c]) {
                try {
                    // Each run of unsafe characters that follows a safe one gets a new writer on
                    // the same buffer, while consecutive unsafe characters share one writer.
                    if (wroteSafe) {                          //输出过安全字符后重新创建写入器
                        writer = new OutputStreamWriter(buf, encoding);
                        wroteSafe = false;
                    }

                    if (writer != null) {
                        writer.write(c);                      //写入字符
                    }

                    //高代理项后紧跟低代理项时一并写入
                    if (c >= 0xD800 && c <= 0xDBFF) {
                        if ((i + 1) < s.length()) {
                            int d = (int) s.charAt(i + 1);
                            if (d >= 0xDC00 && d <= 0xDFFF) {
                                writer.write(d);
                                i++;
                            }
                        }
                    }

                    writer.flush();
                } catch (IOException e) {
                    // On a write failure the buffered bytes are dropped, and the character is left
                    // out of the result.
                    buf.reset();
                    continue;
                }

                byte[] bytes = buf.toByteArray();             //将缓冲区转字节数组

                //循环输出URL转义字符
                for (int j = 0; j < bytes.length; j++) {
                    out.append('%');
                    // The byte is sign-extended but then masked. For 0xC3, stored as -61, -61 >> 4
                    // is -4 and -4 & 0xF is 12, which gives 'c', raised to 'C'. In UTF-8, é
                    // becomes %C3%A9.
                    char ch = toHexDigit((bytes[j] >> 4) & 0xF);
                    if (isAsciiLetter(ch)) {
                        ch -= ('a' - 'A');
                    }
                    out.append(ch);
                    ch = toHexDigit(bytes[j] & 0xF);
                    if (isAsciiLetter(ch)) {
                        ch -= ('a' - 'A');
                    }
                    out.append(ch);
                }
                // The buffer is cleared after each character so that the next character's bytes
                // are not mixed in.
                buf.reset();
                needToChange = true;
            } else {
                if (c == ' ') {
                    c = '+';
                    needToChange = true;
                }
                out.append((char) c);
                wroteSafe = true;
            }
        }

        // When nothing changed, the same String object is returned rather than a copy.
        return (needToChange ? out.toString() : s);         //返回编码结果或原字符串
    }


    /**
     * 判断字符是否为字母
     *
     * @param ch 待检测字符
     * @return   判断结果
     */
    private static boolean isAsciiLetter(char ch) {
        if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 转为HEX码
     *
     * @param num   待转换数
     * @return      转换结果HEX码，超出范围时返回'\0'
     */
    private static char toHexDigit(int num) {
        char c = 0;

        if (num >= 0 && num < 16) {
            if (num < 10) {
                c = (char) (num + '0');
            } else {
                // Digits 10 to 15 map to lower-case a to f, and encode raises them to upper case.
                c = (char) (num + 'a' - 10);
            }
        }

        return c;
    }

}
