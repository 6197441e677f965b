package com.NetDirect.Jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the JDataConnect pooling DataSource: a connection pool over JDataSource's
 * connections. A pooled connection's close() gives it back to the pool; at most maxPoolSize are
 * open; a daemon thread every managementCycleTime seconds closes free connections idle longer than
 * maxIdleTime seconds, keeping minPoolSize open.
 */
public class JPoolingDataSource extends JDataSource
{
	private int minPoolSize=0;
	private int maxPoolSize=10;
	private int maxIdleTime=60;
	private int managementCycleTime=60;

	// free connections, oldest first, with the time each was given back
	private final Map<Connection,Long> free=new LinkedHashMap<>();
	private int inUse;
	private Thread manager;

	public void setDatabaseName(String database)
	{
		setDatabase(database);
	}

	public void setMinPoolSize(int minPoolSize)
	{
		this.minPoolSize=minPoolSize;
	}

	public void setMaxPoolSize(int maxPoolSize)
	{
		this.maxPoolSize=maxPoolSize;
	}

	public void setMaxIdleTime(int seconds)
	{
		this.maxIdleTime=seconds;
	}

	public void setManagementCycleTime(int seconds)
	{
		this.managementCycleTime=seconds;
	}

	/**
	 * Hands out a free connection, or opens a new one while fewer than maxPoolSize are open.
	 */
	public synchronized Connection getConnection() throws SQLException
	{
		Connection con;
		Iterator<Connection> it=free.keySet().iterator();
		if(it.hasNext())
		{
			con=it.next();
			it.remove();
		}
		else if(inUse<maxPoolSize)
			con=super.getConnection();
		else
			throw new SQLException("Connection pool exhausted, all "+maxPoolSize+" connections are in use");
		inUse++;
		startManager();
		return pooled(con);
	}

	public synchronized String getStatus()
	{
		return "JPoolingDataSource in use:"+inUse+" free:"+free.size()+" min:"+minPoolSize+" max:"+maxPoolSize;
	}

	private synchronized void giveBack(Connection con)
	{
		inUse--;
		free.put(con,System.currentTimeMillis());
	}

	/**
	 * The connection handed out: close() gives the real one back once, the rest goes to it.
	 */
	private Connection pooled(Connection con)
	{
		boolean[] returned={ false };
		return (Connection)Proxy.newProxyInstance(getClass().getClassLoader(),new Class<?>[]{ Connection.class },
			(proxy, method, args) -> {
				if(method.getName().equals("close"))
				{
					if(!returned[0])
						giveBack(con);
					returned[0]=true;
					return null;
				}
				if(method.getName().equals("isClosed") && returned[0])
					return true;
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

	private void startManager()
	{
		if(manager!=null)
			return;
		manager=new Thread(() -> {
			try
			{
				while(true)
				{
					Thread.sleep(managementCycleTime*1000L);
					closeIdle();
				}
			}
			catch(InterruptedException e)
			{
			}
		},"JPoolingDataSource manager");
		manager.setDaemon(true);
		manager.start();
	}

	private synchronized void closeIdle()
	{
		long idleSince=System.currentTimeMillis()-maxIdleTime*1000L;
		Iterator<Map.Entry<Connection,Long>> it=free.entrySet().iterator();
		while(it.hasNext() && inUse+free.size()>minPoolSize)
		{
			Map.Entry<Connection,Long> e=it.next();
			if(e.getValue()<idleSince)
			{
				it.remove();
				try
				{
					e.getKey().close();
				}
				catch(SQLException ex)
				{
				}
			}
		}
	}
}
