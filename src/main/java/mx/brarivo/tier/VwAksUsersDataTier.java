package mx.brarivo.tier;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mx.brarivo.communication.ProcessDataResult;
import mx.brarivo.error.Errors;
import mx.brarivo.fs.dao.VwAksUsersDataDao;
import mx.brarivo.fs.dto.VwAksUsersData;
import mx.brarivo.fs.exceptions.VwAksUsersDataDaoException;
import mx.brarivo.fs.factory.VwAksUsersDataDaoFactory;
import mx.brarivo.log.log4j.AksLogger;
import mx.brarivo.util.GeneralUtils;

import org.apache.log4j.Logger;

/**
 * Methods that are called by Business tier in order to access data in database
 */

public class VwAksUsersDataTier {
	/**
	 * Set only by the Connection constructor; stays null when the no-arg constructor is used.
	 */
	protected Connection userConn;
	
	/**
	 * One result object and one error object per instance. Every *PDR call overwrites the result
	 * on this same object, and an error set by an earlier failed call is never cleared here, so it
	 * stays attached to later results.
	 */
	private ProcessDataResult pdr = null;
	private Errors error = null;
	
	private Logger logger = AksLogger.getLoggerWeb(VwAksUsersDataTier.class);
	
	private VwAksUsersDataDao dao = null;
	
	public VwAksUsersDataTier() {
		dao = VwAksUsersDataDaoFactory.create();
		
		pdr = new ProcessDataResult();
		error = new Errors();
	}
	
	public VwAksUsersDataTier(Connection conn) {
		this.userConn = conn;
		
		dao = VwAksUsersDataDaoFactory.create(conn);
		
		pdr = new ProcessDataResult();
		error = new Errors();		
	}		
	
	/**
	 * Returns a List of VwAksUsersData that match with searchParameter.<br />	 
	 * 
	 * Dynamic WHERE clause used:
	 * <pre>
	 *	  (username LIKE ? OR first_name LIKE ? OR last_name LIKE ? 
	 *	   OR last_name2 LIKE ? OR email LIKE ? [OR extra1 = ?] 
	 *	   OR extra2 LIKE ? OR extra3 LIKE ?) 
	 *	  [AND active = ?] 
	 * </pre>
	 * @param params search text in params[0], optional active flag in params[1]; null returns all records
	 * @return List<VwAksUsersData> Object, or null on database error
	 */
	public List<VwAksUsersData> browse(String[] params) {			
		List<VwAksUsersData> results = new ArrayList<VwAksUsersData>();
		VwAksUsersData[] array = null;
		
		try {			
			if(params == null) {
				array = dao.findAll(); //To use when you want bring all records	
			} else {				
				ArrayList<Object> sqlParams = new ArrayList<Object>();
				
				// Integer.MAX_VALUE marks "not numeric", so a search for exactly 2147483647 also
				// leaves out the extra1 clause. A null params[0] throws NumberFormatException here
				// and is treated as text.
				int numericValue = Integer.MAX_VALUE;
				try { 
					numericValue = Integer.parseInt(params[0]);
				} catch(NumberFormatException ex) { }
				
				// This overwrites the caller's array element, so the parse above must come first:
				// "12" becomes "%12%". A null value becomes "%null%".
				params[0] = GeneralUtils.addLikeFormat(params[0]);
						
				//All params for WHERE clause must be included in query in order to match with parameters included in sqlParams
				String sql = "";			
				
				sql += "\t(username LIKE ?  ";
				sql += "\t\tOR first_name LIKE ? ";
				sql += "\t\tOR last_name LIKE ? ";
				sql += "\t\tOR last_name2 LIKE ? ";
				sql += "\t\tOR email LIKE ? ";
				// Every ? must have one entry in sqlParams, in the same order: 5 LIKEs, an
				// optional extra1, 2 more LIKEs, then an optional active, giving 7 to 9
				// parameters.
				sqlParams.add(params[0]); sqlParams.add(params[0]); sqlParams.add(params[0]);				
				sqlParams.add(params[0]); sqlParams.add(params[0]);
				
				//* Integer fields			
				if(numericValue != Integer.MAX_VALUE) {
					sql += "\t\tOR extra1 = ? ";
					sqlParams.add(numericValue);
				}
					
				//* String fields
				sql += "\t\tOR extra2 LIKE ? ";
				sql += "\t\tOR extra3 LIKE ?) ";
				sqlParams.add(params[0]);
				sqlParams.add(params[0]);					
				
				//* Active flag
				if(params.length > 1) {
					try {
						int active = Integer.parseInt(params[1]);
						
						sql += "\t\tAND active = ? ";
						sqlParams.add(active);						
					} catch (NumberFormatException ex) { }
				}
				
				array = dao.findByDynamicWhere(sql, sqlParams.toArray());
			}
			
			// Arrays.asList returns a fixed-size list backed by the array, so callers cannot add
			// or remove elements.
			results = Arrays.asList(array);				
		} catch (VwAksUsersDataDaoException e) {
			logger.error(e.getMessage());
			
			error.setCode(Errors.Codes.DB_DAO.getCode());
			error.setWindowTitle(Errors.Codes.DB_DAO.getWindowTitle());            	
			error.setMessage(Errors.Codes.DB_DAO.getMessage());
			error.setExceptionMessage(e.getMessage());
			pdr.setError(error);
			if(logger.isDebugEnabled()) {
				e.printStackTrace();
			}			
			// A database error returns null, not an empty list; the details are in getError() and
			// on pdr.
			return null;
		}
				
		return results;
	}
	
	/**
	 * Returns a ProcessDataResult object, where result is a List of VwAksUsersData that match with searchParameter.<br />
	 * 
	 * See {@link #browse(String[])} for the query used.
	 * @param params search text in params[0], optional active flag in params[1]
	 * @return ProcessDataResult containing List<VwAksUsersData> object in result
	 */
	public ProcessDataResult browsePDR(String[] params) {			
		List<VwAksUsersData> results = browse(params);		
		// On a database error the result is set to null, and pdr carries the error.
		pdr.setResult(results);
		
		return pdr;
	}
	
	/**
	 * The code try to do this:
	 * <pre>
	 *      select * from vw_aks_users_data where user_id = ?
	 * </pre>
	 *
	 * @param keyId user id
	 * @return Object, or null when not found or on database error
	 */
	public VwAksUsersData get(int keyId) {
		VwAksUsersData results = null;
		VwAksUsersData[] array = null;
		
		try {
			array = dao.findWhereUserIdEquals(keyId);			
		} catch (VwAksUsersDataDaoException e) {
			logger.error(e.getMessage());
			
			error.setCode(Errors.Codes.DB_DAO.getCode());
			error.setWindowTitle(Errors.Codes.DB_DAO.getWindowTitle());            	
			error.setMessage(Errors.Codes.DB_DAO.getMessage());
			error.setExceptionMessage(e.getMessage());
			pdr.setError(error);
			if(logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			return null;
		}
		
		// If several rows match, only the first is returned.
		results = (array.length == 0) ? null : array[0];
		
		return results; // only 0 or 1 element              			
	}
	
	/**
	 * The code try to do this:
	 * <pre>
	 *      select * from vw_aks_users_data where user_id = ?
	 * </pre>
	 *
	 * @param keyId user id
	 */
	public ProcessDataResult getPDR(int keyId) {
		VwAksUsersData results = get(keyId);
		pdr.setResult(results);        
        
		return pdr; // only 0 or 1 element              			
	}
	
	/**
	 * The code try to do this:
	 * <pre>
	 *      select * from vw_aks_users_data where username = ?
	 * </pre>
	 *
	 * @param keyId username
	 * @return Object, or null when not found or on database error
	 */
	public VwAksUsersData findWhereUsername(String keyId) {
		VwAksUsersData results = null;
		VwAksUsersData[] array = null;
		
		try {
			array = dao.findWhereUsernameEquals(keyId);			
		} catch (VwAksUsersDataDaoException e) {
			logger.error(e.getMessage());
			
			error.setCode(Errors.Codes.DB_DAO.getCode());
			error.setWindowTitle(Errors.Codes.DB_DAO.getWindowTitle());            	
			error.setMessage(Errors.Codes.DB_DAO.getMessage());
			error.setExceptionMessage(e.getMessage());
			pdr.setError(error);
			if(logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			return null;
		}
		
		results = (array.length == 0) ? null : array[0];
		
		return results; // only 0 or 1 element              			
	}
	
	/**
	 * The code try to do this:
	 * <pre>
	 *      select * from vw_aks_users_data where username = ?
	 * </pre>
	 *
	 * @param keyId username
	 */
	public ProcessDataResult findWhereUsernamePDR(String keyId) {
		VwAksUsersData results = findWhereUsername(keyId);
		pdr.setResult(results);        
        
		return pdr; // only 0 or 1 element              			
	}	
	
	/**
	 * Returns a Errors Object.
	 * @return error Errors Object
	 */
	public Errors getError() {
		return error;
	}	
}
