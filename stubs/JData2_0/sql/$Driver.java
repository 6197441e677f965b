package JData2_0.sql;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hsqldb.jdbc.JDBCDriver;

/**
 * Stand-in for the JDataConnect JDBC driver. It takes jdbc:JDataConnect://HOST/DSN[:USER[:PASSWORD]]
 * and connects to the database DSN on the data server at HOST (see DataServer), handing the
 * database work on to HSQLDB's JDBC driver with USER and PASSWORD passed on. Its connections
 * translate the call escape "{? = call NAME(args)}" of prepareCall into HSQLDB's
 * "{call NAME(?, args)}", the return value becoming the first argument.
 */
public class $Driver implements Driver
{
	private static final Pattern URL=Pattern.compile("jdbc:JDataConnect://([^/]+)/([^:]+)(?::([^:]*))?(?::(.*))?");
	private static final Pattern CALL=Pattern.compile("\\s*\\{\\s*\\?\\s*=\\s*call\\s+([\\w.]+)\\s*(?:\\((.*)\\))?\\s*\\}\\s*",
		Pattern.CASE_INSENSITIVE|Pattern.DOTALL);

	public Connection connect(String url, Properties info) throws SQLException
	{
		Matcher m=url==null ? null : URL.matcher(url);
		if(m==null || !m.matches())
			return null;

		Properties props=new Properties();
		if(info!=null)
			props.putAll(info);
		if(m.group(3)!=null)
			props.setProperty("user",m.group(3));
		if(m.group(4)!=null)
			props.setProperty("password",m.group(4));
		Connection con=new JDBCDriver().connect("jdbc:hsqldb:hsql://"+m.group(1)+"/"+m.group(2),props);
		return (Connection)Proxy.newProxyInstance($Driver.class.getClassLoader(),new Class<?>[]{ Connection.class },
			(proxy, method, args) -> {
				if(method.getName().equals("prepareCall"))
					args[0]=translateCall((String)args[0]);
				try
				{
					return method.invoke(con,args);
				}
				catch(InvocationTargetException e)
				{
					throw e.getCause();
				}
			});
	}

	/**
	 * "{? = call NAME(?, ?)}" becomes "{call NAME(?, ?, ?)}"; other SQL is returned unchanged.
	 */
	private static String translateCall(String sql)
	{
		Matcher m=CALL.matcher(sql);
		if(!m.matches())
			return sql;
		String args=m.group(2)==null ? "" : m.group(2).trim();
		return "{call "+m.group(1)+"("+(args.isEmpty() ? "?" : "?, "+args)+")}";
	}

	public boolean acceptsURL(String url)
	{
		return url!=null && URL.matcher(url).matches();
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 2;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
